package com.example.zqjar.utils;

/**
 * Hands out the implementation of an engine interface: com.britevio.engine.X is implemented by
 * com.britevio.engine.engineimp.XImpl.
 */
public class BeanFactory {
	private static final String IMPL_PACKAGE = "com.britevio.engine.engineimp.";

	public static <T> T getImpl(Class<T> clazz) {
		String name = IMPL_PACKAGE + clazz.getSimpleName() + "Impl";
		try {
			return clazz.cast(Class.forName(name).newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("no implementation " + name + " for " + clazz.getName(), e);
		}
	}
}
