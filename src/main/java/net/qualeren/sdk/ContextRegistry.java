/*
 * Shared static list where the loaders record each addon package context; synchronized for
 * concurrent adds.
 */
package net.qualeren.sdk;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ContextRegistry {
	
	public static List<Object> contexts = Collections.synchronizedList(new LinkedList<Object>());
	
}
