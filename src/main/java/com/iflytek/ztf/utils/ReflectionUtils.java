/*
 * Reads and writes fields, calls methods and builds objects by reflection, naming each member by a
 * string at run time. Each field, method and constructor lookup is followed by
 * setAccessible(true), so private members of the searched class can be reached. Lookups either
 * stay on the instance's own runtime class or, in the inherited variants, walk the superclass
 * chain up to but not including Object. Signatures are built from the runtime classes of the given
 * arguments, so no argument may be null unless explicit types are supplied, which only
 * newInstanceWithTypes allows.
 */
package com.iflytek.ztf.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
	/**
	 * 为私有field赋值
	 * @param classInstance 类实例
	 * @param fieldName 属性名
	 * @param value 赋的值
	 */
	public static void setFieldValue(Object classInstance, String fieldName, 
		    Object value) throws Exception{
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass raises NoSuchFieldException; setInheritedFieldValue handles that case.
		Field field = classInstance.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(classInstance, value);
	}

	/**
	 * 为父类的私有field赋值
	 * @param classInstance 类实例, 具体类对象
	 * @param fieldName 属性名
	 * @param value 赋的值
	 */
	public static void setInheritedFieldValue(Object classInstance,
				 String fieldName, Object value) throws Exception{
		Field field = null;

		// Starts at the concrete runtime class and moves one superclass up on each miss; e.g. for
		// C extends B extends A with the field in A, lookups run C, B, A and stop there. The loop
		// ends at Object, so field stays null when no class in the chain declares the name.
		Class clazz = classInstance.getClass();
		// 通过反射得到访问的属性
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(fieldName);
				break;
			} catch (Exception ex) {
				clazz = clazz.getSuperclass();
			}
		}
		if (field == null)
			throw new NoSuchFieldException(fieldName);
		field.setAccessible(true);
		field.set(classInstance, value);
	}

	/**
	 * 得到公开属性
	 * @param classInstance 类实例
	 * @param fieldName 属性名
	 */
	public static Object getPublicField(Object classInstance, String fieldName) 
								throws Exception{
		// getField finds only public fields, including inherited public ones, unlike the
		// getDeclaredField lookups elsewhere in this class.
		Field field = classInstance.getClass().getField(fieldName);
		field.setAccessible(true);
		return field.get(classInstance);
	}

	/**
	 * 得到私有属性
	 * @param classInstance 类实例
	 * @param fieldName 属性名
	 */
	public static Object getDeclaredFieldValue(Object classInstance, String fieldName) 
								throws Exception {
		Field field = classInstance.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(classInstance);
	}

	public static Object getStaticField(String className, String fieldName) 
							throws Exception{
		Class<?> classObj = Class.forName(className);
		Field field = classObj.getField(fieldName);
		field.setAccessible(true);
		// For a static field the object passed to get is ignored, so passing the Class object here
		// still reads the static value.
		return field.get(classObj);
	}

	public static Object getStaticDeclaredField(String className, String fieldName) 
									throws Exception{
		Class<?> classObj = Class.forName(className);
		Field field = classObj.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(classObj);
	}

	/**
	 * 调用实例的指定方法
	 * @param classInstance 类实例
	 * @param methodName 方法名
	 * @param args 方法参数
	 */
	public static Object invokeMethod(Object classInstance, String methodName, 
			Object... args) throws Exception{
		Class<?> classObj = classInstance.getClass();
		// Boxed Integer, Float and Double are mapped to their primitives so methods declared with
		// int, float or double parameters match; e.g. args (3, "a") look up name(int, String).
		// Other types, Long and Boolean included, are matched by exact runtime class, so a String
		// argument will not match an Object parameter, and a null argument fails at getClass().
		Class<?>[] types = new Class[args.length];
		int i = 0;
		for(Object obj : args){
			// Integer、Float、Double 参数按基本类型查找
			if(obj.getClass() == Integer.class)
				types[i++] = int.class;
			else if(obj.getClass() == Float.class)
				types[i++] = float.class;
			else if(obj.getClass() == Double.class)
				types[i++] = double.class;
			else
				types[i++] = obj.getClass();
		}

		// Looks only in the runtime class, so inherited methods are not found here;
		// invokeInheritedMethod covers those.
		Method method = classObj.getDeclaredMethod(methodName, types);
		method.setAccessible(true);
		return method.invoke(classInstance, args);
	}
	
	/**
	 * 调用实例本类或父类中声明的指定方法
	 * @param classInstance 类实例
	 * @param methodName 方法名
	 * @param args 方法参数
	 */
	public static Object invokeInheritedMethod(Object classInstance, String methodName,
			Object... args) throws Exception{
		Method method = null;
		Class<?> classObj = classInstance.getClass();
		Class<?>[] types = new Class[args.length];
		int i = 0;
		for(Object obj : args){
			// Integer、Float、Double 参数按基本类型查找
			if(obj.getClass() == Integer.class)
				types[i++] = int.class;
			else if(obj.getClass() == Float.class)
				types[i++] = float.class;
			else if(obj.getClass() == Double.class)
				types[i++] = double.class;
			else
				types[i++] = obj.getClass();
		}

		// Same walk as setInheritedFieldValue; a method found nowhere throws NoSuchMethodException.
		while (classObj != Object.class) {
			try {
				method = classObj.getDeclaredMethod(methodName, types);
				break;
			} catch (Exception ex) {
				classObj = classObj.getSuperclass();
			}
		}
		if (method == null)
			throw new NoSuchMethodException(methodName);
		method.setAccessible(true);
		return method.invoke(classInstance, args);

	}

	/**
	 * 调用静态类的指定方法
	 * @param className 类名
	 * @param methodName 方法名
	 * @param args 方法参数
	 */
	public static Object invokeStaticMethod(String className, String methodName, 
			Object... args) throws Exception{
		Class<?> classObj = Class.forName(className);
		// Unlike the instance variants, boxed arguments are not mapped to primitives, so parameter
		// types must equal each argument's runtime class; getMethod also limits the search to
		// public methods.
		Class<?>[] types = new Class[args.length];
		int i = 0;
		for(Object obj : args)
			types[i++] = obj.getClass();
		Method method = classObj.getMethod(methodName, types);
		method.setAccessible(true);
		// invoke ignores the receiver for a static method, so null is passed.
		return method.invoke(null, args);
	}

	/**
	 * 由类名和参数新建实例，参数为null则调用无参构造函数
	 * @param className 类名
	 * @param params 构造函数参数
	 */
	public static Object newInstance(String className, Object[] params)
		throws NoSuchMethodException, SecurityException, ClassNotFoundException, 
			InstantiationException, IllegalAccessException, IllegalArgumentException, 
			InvocationTargetException{
		return newInstanceWithTypes(className, params, null);
	}

	/**
	 * 由类名、类型和参数新建实例，参数为null则调用无参构造函数
	 * @param className 类名
	 * @param params 构造函数参数, 为null则调用无参构造函数
	 * @param paramClasses 根据参数转换的类类型, 为null则从参数中得到
	 */
	public static Object newInstanceWithTypes(String className, Object[] params, 
				Class<?>[] paramClasses) throws NoSuchMethodException, SecurityException, 
				ClassNotFoundException, InstantiationException, IllegalAccessException, 
				IllegalArgumentException, InvocationTargetException{
		Class<?> classObj = Class.forName(className);
		Object obj = null;
		if(params == null){
			// 无参构造函数实例化对象
			Constructor<?> constructor = classObj.getConstructor();
			constructor.setAccessible(true);
			obj = constructor.newInstance();
		}else{
			if(paramClasses == null){
				// 得到构造函数参数类型
				Class<?>[] types = new Class[params.length];
				int i = 0;
				for(Object param : params)
					types[i++] = param.getClass();
				Constructor<?> constructor = classObj.getConstructor(types);
				constructor.setAccessible(true);
				obj = constructor.newInstance(params);
			}else{
				// Explicit types let callers match constructors declared with supertypes or
				// primitives, and let params hold nulls that the getClass() path above could not
				// handle.
				Constructor<?> constructor = classObj.getConstructor(paramClasses);
				constructor.setAccessible(true);
				obj = constructor.newInstance(params);
			}
		}
		return obj;
	}

	/**
	 * 判断object对象是否是clazz类的一个实例
	 * @param object 实例对象
	 * @param clazz 类
	 */
	public static boolean isInstanceOf(Object object, Class<?> clazz){
		// Class.isInstance gives false for a null object and true for subclasses and
		// implementations of clazz.
		return clazz.isInstance(object);
	}

	/**
	 * 根据包名得到其Package对象的类
	 * @param packageName 包名
	 */
	public static Class<?> getPackageClass(String packageName){
		Package pac = Package.getPackage(packageName);
		return pac.getClass();
	}
}
