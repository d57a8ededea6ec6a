// Stand-in for ActiveAndroid (not served by any registry): turns a field's type into a column value
// and back. Serializers are named in the manifest's meta-data AA_SERIALIZERS.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
