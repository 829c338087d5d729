package com.welrarix.core.utils.lang;

import com.welrarix.core.utils.exception.UserException;

import java.util.Collection;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * <p>功能描述: Assert(断言)提供的方法可以直接链接成class，如：Assert.notNull(someObj);Assert.hasLength(objectText);</p>
 * <p>使用说明：校验指定的对象是否符合要求    		</p>
 */
public abstract class Assert {
	/**
	 * 校验指定的表达式是否为true
	 * 
	 * @param expression
	 * @param message
	 *            void
	 */
	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的表达式是否为true
	 * 
	 * @param expression
	 *            void
	 */
	public static void isTrue(boolean expression) {
		isTrue(expression, "[参数断言出现错误] : 参数expression必须为true");

	}

	/**
	 * 校验指定的对象是否为null
	 * 
	 * @param object
	 * @param message
	 *            void
	 */
	public static void isNull(Object object, String message) {
		if (object != null) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的对象是否为null
	 * 
	 * @param object
	 */
	public static void isNull(Object object) {
		isNull(object, "[参数断言出现错误] : 参数object必须为空.");
	}

	/**
	 * 校验指定的对象不为null
	 * 
	 * @param object
	 * @param message
	 *            void
	 */
	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的对象不为null
	 * 
	 * @param object
	 *            void
	 */
	public static void notNull(Object object) {
		notNull(object, "[参数断言出现错误] : 参数objec不能为空.");
	}

	/**
	 * 校验指定的字符串是否为null或空字符串
	 * 
	 * @param text
	 * @param message
	 *            void
	 */
	public static void hasLength(String text, String message) {
		if (!StringUtils.hasLength(text)) { // 工具类spring.JAR
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的字符串是否为null或空字符串
	 * 
	 * @param text
	 */
	public static void hasLength(String text) {
		hasLength(text, "[参数断言出现错误] : 参数text不能为空.");
	}

	/**
	 * 校验 字符串中是否包含指定的子字符串
	 * 
	 * @param textToSearch
	 * @param substring
	 *            void
	 */
	public static void doesNotContain(String textToSearch, String substring,
			String message) {
		if (StringUtils.hasLength(textToSearch)
				&& StringUtils.hasLength(substring)
				&& textToSearch.indexOf(substring) != -1) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验 字符串中是否包含指定的子字符串
	 * 
	 * @param textToSearch
	 * @param substring
	 *            void
	 */
	public static void doesNotContain(String textToSearch, String substring) {
		doesNotContain(textToSearch, substring, "[参数断言出现错误] : 字符[" + textToSearch
				+ "]中包含字符[" + substring + "].");
	}

	/**
	 * 校验指定的数组是否为null，或是0个对象
	 * 
	 * @param array
	 *            void
	 */
	public static void notEmpty(Object[] array, String message) {
		if (ObjectUtils.isEmpty(array)) { // 工具类spring.JAR
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的数组是否为null，或是0个对象
	 * 
	 * @param array
	 *            void
	 */
	public static void notEmpty(Object[] array) {
		notEmpty(array, "[参数断言出现错误] :对象数组array为空.");
	}

	/**
	 * 校验指定数组中是否包含null值的对象
	 * 
	 * @param array
	 * @param message
	 *            void
	 */
	public static void notNullElements(Object[] array, String message) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					throw new UserException(message);
				}
			}
		}

	}

	/**
	 * 校验指定数组中是否包含null值的对象
	 * 
	 * @param array
	 *            void
	 */
	public static void notNullElements(Object[] array) {

		notNullElements(array, "[参数断言出现错误] :对象数组array中包含为空的节点.");
	}

	/**
	 * 校验指定的集合collection对象是否为空
	 * 
	 * @param collection
	 * @param message
	 *            void
	 */
	public static void notEmpty(Collection collection, String message) {
		if (CollectionUtils.isEmpty(collection)) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的集合collection对象是否为空
	 * 
	 * @param collection
	 *            void
	 */
	public static void notEmpty(Collection collection) {
		notEmpty(collection, "[参数断言出现错误] :集合collection为空.");
	}

	/**
	 * 校验map对象是否为空
	 * 
	 * @param map
	 * @param message
	 */
	public static void notEmpty(Map map, String message) {
		if (map == null || map.isEmpty()) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的Map对象是否为空
	 * 
	 * @param map
	 *            void
	 */
	public static void notEmpty(Map map) {
		notEmpty(map, "[参数断言出现错误] :map为空.");
	}

	/**
	 * 校验指定的对象与其类型type是否匹配
	 * 
	 * @param type
	 * @param object
	 * @param message
	 *            void
	 */
	public static void isInstanceOf(Class type, Object object, String message) {
		Assert.notNull(type, "校验中所依据的type为空.");
		if (!type.isInstance(object)) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的对象与其类型type是否匹配
	 * 
	 * @param type
	 * @param object
	 */
	public static void isInstanceOf(Class type, Object object) {
		isInstanceOf(type, object, "[参数断言出现错误] : 当前对象类型"
				+ ((object != null) ? object.getClass().getName() : "")
				+ "与预期类型" + ((type != null) ? type.getName() : "") + "不匹配");
	}

	/**
	 * 校验指定的父类型superType与子类型subType是否匹配
	 * 
	 * @param superType
	 *            父类型
	 * @param subType
	 *            子类型
	 * @param message
	 *            返回错误信息 void
	 */
	public static void isAssignable(Class superType, Class subType,
			String message) {
		notNull(superType, "校验过程中的父类型不能为空.");
		if (subType == null || !superType.isAssignableFrom(subType)) {
			throw new UserException(message);
		}
	}

	/**
	 * 校验指定的父类型superType与子类型subType是否匹配
	 * 
	 * @param superType
	 *            父类型
	 * @param subType
	 *            子类型
	 */
	public static void isAssignable(Class superType, Class subType) {
		isAssignable(superType, subType, "[参数断言出现错误] : 当前对象"
				+ ((superType != null) ? superType.getName() : "") + "不是"
				+ ((subType != null) ? subType.getName() : "")
				+ "的超类或接口，或两个类型不同.");
	}
}
