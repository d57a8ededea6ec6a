/*
 * Lets ActiveAndroid store SwimmingWorkoutSpecificData in a text column as its JSON string, and
 * passes null through unchanged in both directions.
 */
package cc.moov.swimming.model;

import com.activeandroid.serializer.TypeSerializer;

public class SwimmingWorkoutSpecificDataSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return SwimmingWorkoutSpecificData.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        return (data == null)
                ? null
                : ((SwimmingWorkoutSpecificData)data).toJson();
    }

    @Override
    public SwimmingWorkoutSpecificData deserialize(Object data) {
        // The cast is unchecked, so the stored column value must be a String.
        return (data == null)
                ? null
                : SwimmingWorkoutSpecificData.fromJson((String)data);
    }
}
