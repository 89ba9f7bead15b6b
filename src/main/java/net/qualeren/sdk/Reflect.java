/*
 * Reflection helper that finds a method by name and exact parameter types anywhere in a class's
 * superclass chain, non-public ones included.
 */
package net.qualeren.sdk;

import java.lang.reflect.Method;

public class Reflect {

	/**
	 * Puts the delimiter between elements, e.g. [A, B] with ", " gives "A, B". An empty array
	 * gives an empty string, and null arguments throw.
	 */
	protected static <T> String join(T[] rElements, String delimiter) {
        if (rElements == null || delimiter == null) {
            throw new NullPointerException();
        }
        String result = "";
        if (rElements.length == 0) {
            return result;
        }
        StringBuilder arrayElements = new StringBuilder();
        arrayElements.append(rElements[0]);
        for (int i = 1; i < rElements.length; i++) {
            arrayElements.append(delimiter);
            arrayElements.append(rElements[i]);
        }
        return arrayElements.toString();
    }

	public static Method findMethod(Class<?> cls, String name,
			Class<?>... parameterTypes) throws NoSuchMethodException {
		Class<?> clazz = cls;
		// Checks the most derived class first, so an override wins over an inherited declaration;
		// interfaces are not searched. On failure the message reads like Foo.bar(class
		// android.content.Context).
		while (clazz != null) {
			try {
				Method method = clazz.getDeclaredMethod(name, parameterTypes);
				return method;
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name
				+ "(" + join(parameterTypes, ", ") + ")");
	}
	
}
