/*
 * Reads, writes and invokes members by name through reflection, and creates instances from a class
 * name. Every field, method and constructor lookup calls setAccessible(true), so private members
 * are reachable. Lookups use one of three scopes: the runtime class only (getDeclared*), public
 * members including inherited ones (getField, getMethod, getConstructor), or a walk up the
 * superclass chain that stops before Object. Parameter types for methods and constructors are
 * derived from the arguments' runtime classes.
 */
package com.iflytek.zkk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
	/**
	 * 这个方法是设置私有属性【只查看类本身】
	 * 
	 * @param o
	 * @param fieldName
	 * @param value
	 * @throws Exception
	 */
	public static void setDeclaredField(Object o, String fieldName, Object value)
			throws Exception {
		// Only the object's runtime class is searched; a field declared in a superclass throws
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * 这个方法是设置私有属性【优先查看类本身，没有再向上查看父类属性】
	 */
	public static void setFieldInHierarchy(Object fieldObject, String fieldName,
			Object fieldValue) throws Exception {
		Field field = null;
		Class clazz = fieldObject.getClass();
		while (true) {
			if (clazz == Object.class) {
				break;
			}
			try {
				field = clazz.getDeclaredField(fieldName);
				break;
			} catch (Exception e) {
				// Any lookup failure moves one level up, so the nearest declaring class wins when
				// a subclass hides a same-named field.
				clazz = clazz.getSuperclass();
			}
		}

		field.setAccessible(true);
		field.set(fieldObject, fieldValue);
	}
	
	 /**
     * 获取类的public属性【包括继承的】
     * @param o
     * @param fieldName
     * @throws Exception
     */
    public static Object getPublicField(Object o,String fieldName) throws Exception{
    	// getField finds public fields of the class, its superclasses and interfaces; non-public
    	// ones throw NoSuchFieldException.
    	Field f = o.getClass().getField(fieldName);
    	f.setAccessible(true);
        return f.get(o);
    }
    
    /**
     * 获取类的私有属性【自己的属性】
     * @param o
     * @param fieldName
     * @throws Exception
     */
    public static Object getDeclaredField2(Object o,String fieldName) throws Exception{
    	Field f = o.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(o);
    }
    
    /**
     * 获取类中的public属性【包括继承的】
     * @param className
     * @param fieldName
     * @throws Exception
     */
    public static Object getStaticPublicField(String className,String fieldName) throws Exception{
    	Class clazz = Class.forName(className);
    	Field f = clazz.getField(fieldName);
        f.setAccessible(true);
        // For a static field the argument to get is ignored, so passing the Class object works.
        return f.get(clazz);
    }
    
    /**
     * 获取类的静态私有属性【自己的属性】
     * @param className
     * @param fieldName
     * @throws Exception
     */
    public static Object getStaticDeclaredField(String className,String fieldName) throws Exception{
    	Class clazz = Class.forName(className);
    	Field f = clazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(clazz);
    }

    public static Object invokeMethod(Object object,String methodName,Object... args) throws Exception{
    	Class clazz = object.getClass();
    	// Boxed Integer, Float and Double arguments are looked up as int, float and double
    	// parameters; other types, Long included, keep their boxed class, so invokeMethod(o, "m",
    	// 5, "x") needs a declared m(int, String). Every argument must be non-null, since its
    	// class is read.
    	Class[] argClass = new Class[args.length];
    	int i = 0;
    	for (Object obj : args){
    		if (obj.getClass() == Integer.class)
    			argClass[i] = int.class;
    		else if (obj.getClass() == Float.class)
    			argClass[i] = float.class;
    		else if (obj.getClass() == Double.class)
    			argClass[i] = double.class;
    		else 
    			argClass[i] = obj.getClass();	
    		i++;
    	}
    	// getDeclaredMethod matches parameter types exactly and searches only the runtime class;
    	// an ArrayList argument will not find a List parameter.
    	Method m = clazz.getDeclaredMethod(methodName, argClass);
        m.setAccessible(true);
        return m.invoke(object, args);
    }
    
    /**
     * 先查看类本身是否包含指定方法，没有再向上查看父类中指定的方法，并执行该方法
     * @param object
     * @param methodName
     * @param args
     * @throws Exception
     */
    public static Object findMethodInHierarchy(Object object,String methodName,Object... args) throws Exception{
    	Class clazz = object.getClass();
    	Class[] argClass = new Class[args.length];
    	int i = 0;
    	for (Object obj : args){
    		if (obj.getClass() == Integer.class)
    			argClass[i] = int.class;
    		else if (obj.getClass() == Float.class)
    			argClass[i] = float.class;
    		else if (obj.getClass() == Double.class)
    			argClass[i] = double.class;
    		else 
    			argClass[i] = obj.getClass();	
    		i++;
    	}
    	Method m = null;
    	// Same upward walk as setFieldInHierarchy, stopping before Object, so methods declared
    	// only on Object are not found this way.
    	while (true) {
			if (clazz == Object.class) {
				break;
			}
			try {
				m = clazz.getDeclaredMethod(methodName, argClass);
				break;
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}	
		} 
        m.setAccessible(true);
        return m.invoke(object, args);
    }
    
    /**
     * 执行类中的静态【public】方法
     * @param className
     * @param methodName
     * @param args
     * @throws Exception
     */
    public static Object invokeStaticMethod(String className,String methodName,Object... args) throws Exception{
    	Class<?> clazz = Class.forName(className);
    	Class[] argClass = new Class[args.length];
    	int i = 0;
    	for (Object obj : args){
    		// No primitive mapping here, unlike invokeMethod: an Integer argument only matches an
    		// Integer parameter, and getMethod sees public methods only, inherited ones included.
    		argClass[i] = obj.getClass();
    		i++;
    	}
    	 Method m = clazz.getMethod(methodName, argClass);
         m.setAccessible(true);
         // The null receiver is accepted because the method is static.
         return m.invoke(null, args);
    }
    
    /**
     * 创建一个对象
     * @param className
     * @param args 构造函数的参数
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException 
     */
    public static  Object newInstance(String className, Object[] args) throws NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    	return newInstanceWithTypes(className, args, null);
    }
    
    /**
     * 创建一个对象 (解决多个构造函数参数类型相同的问题)
     * @param className
     * @param args
     * @param types 参数类型 【构造函数参数个数>1并且参数类型相同时，必填】
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static  Object newInstanceWithTypes(String className, Object[] args,Class<?>[] types) throws NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    	Class<?> clazz = Class.forName(className);
    	Object object = null;
    	// Null args selects the public no-argument constructor; getConstructor never returns
    	// non-public ones.
    	if (args == null){
    		Constructor<?> ctor = clazz.getConstructor(); 
	    	ctor.setAccessible(true);
	        object = ctor.newInstance();  
    	}else{
    		Constructor ctor =  null;
    		// Without explicit types each parameter type is the argument's runtime class, matched
    		// exactly; pass types to reach constructors declared with interfaces, supertypes or
    		// primitives.
    		if (types == null){ 
    			Class[] argClass = new Class[args.length];
    			int i = 0;
    			for (Object obj : args){
    				argClass[i] = obj.getClass();
    				i++;
    			}
    			ctor =  clazz.getConstructor(argClass);   
    		}else{
    			ctor = clazz.getConstructor(types);
    		}
    		ctor.setAccessible(true);
	        object = ctor.newInstance(args);   	
    	}
    	return object;
    }
    
    /**
     * 判断对象是否是指定类的实例
     * @param object
     * @param cls
     */
    public static boolean isInstanceOf(Object object, Class<?> cls) {
    	// A null object gives false.
    	return cls.isInstance(object);
    }
    
    /**
     * 获取指定包的包对象
     */
    public static Package getPackageClass(String packageName){
    	// Returns null when no class of that package is known to the caller's class loader.
    	Package p = Package.getPackage(packageName);
    	return p;
    }
}
