package de.belrador.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Reaches the server's own classes, whose packages carry its version, e.g.
 * net.minecraft.server.v1_8_R3.
 */
public class Reflection {

	/**
	 * The last part of the running server class's package, e.g. "v1_8_R3".
	 */
	private static String getVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return Class.forName("net.minecraft.server." + getVersion() + "." + name);
	}

	public static Class<?> getOBCClass(String name) throws ClassNotFoundException {
		return Class.forName("org.bukkit.craftbukkit." + getVersion() + "." + name);
	}

	/**
	 * @return the result of obj.getHandle(), e.g. the server entity of a player
	 */
	public static Object getHandle(Object obj) throws ReflectiveOperationException {
		return getMethod(obj.getClass(), "getHandle").invoke(obj);
	}

	/**
	 * @return the field declared by the class itself, made accessible
	 */
	public static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public static Method getMethod(Class<?> clazz, String name, Class<?>... args) throws NoSuchMethodException {
		return clazz.getMethod(name, args);
	}
}
