// Stand-in for ActiveAndroid (not served by any registry): opens the app's database, named by the
// manifest's meta-data AA_DB_NAME, and loads the serializers that AA_SERIALIZERS names.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {
    static SQLiteDatabase sDatabase;
    static final Map<Class<?>, TypeSerializer> sSerializers = new HashMap<>();
    static final Set<Class<?>> sCreatedTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData != null ? info.metaData : new Bundle();
            if (sDatabase != null) {
                sDatabase.close();
            }
            // This stub ignores AA_DB_VERSION and runs no migrations, unlike the library.
            sDatabase = context.openOrCreateDatabase(meta.getString("AA_DB_NAME", "Application.db"), Context.MODE_PRIVATE, null);
            sCreatedTables.clear();
            sSerializers.clear();
            // Only the serializers listed here are loaded, whereas the library also registers
            // built-in ones, such as for dates.
            for (String name : meta.getString("AA_SERIALIZERS", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    TypeSerializer serializer = (TypeSerializer) Class.forName(name.trim()).newInstance();
                    sSerializers.put(serializer.getDeserializedType(), serializer);
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
