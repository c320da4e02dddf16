package com.evnevex.musicalbum;

/**
 * Whether a class is present in this build.
 */
public final class ClassUtils {

    public static boolean isClassExist(String className) {
        try {
            // Loading runs the class's static initialiser. Only a missing class returns false;
            // other load errors propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
