package stub;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the box's dex loading (a device part): the JVM cannot run the dex code of an APK,
 * so under Robolectric a DexClassLoader finds the recording addon's classes (net.qualeren.addon,
 * stubs/java) on the class path instead. Used as a Robolectric shadow.
 */
@Implements(BaseDexClassLoader.class)
public class AddonDexLoader {

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (!name.startsWith("net.qualeren.addon.")) {
            throw new ClassNotFoundException(name);
        }
        return Class.forName(name, false, AddonDexLoader.class.getClassLoader());
    }
}
