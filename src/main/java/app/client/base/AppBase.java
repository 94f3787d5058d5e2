/*
 * Looks up the named class and calls its static startGui with an empty array; any reflection
 * failure becomes an IllegalStateException.
 */
package app.client.base;

/**
 * Starts the program: the named class's static startGui(String[]), its default start method.
 * The two strings come hidden from the launchers; nothing reads them.
 */
public class AppBase {
    public static void start(String name, String key, String className) {
        try {
            // The Object cast passes the array as the single argument, not as the varargs list.
            Class.forName(className).getMethod("startGui", String[].class).invoke(null, (Object) new String[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + className, e);
        }
    }
}
