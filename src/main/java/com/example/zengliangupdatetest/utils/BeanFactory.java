/*
 * Loads bean.properties once in a static initializer and creates the configured class through its
 * no-argument constructor.
 */
package com.example.zengliangupdatetest.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * 根据 bean.properties 中以接口简单类名为键的配置, 创建对应实现类的实例
 * */

public class BeanFactory {
	private static Properties properties = new Properties();

	static {
		InputStream is = BeanFactory.class.getClassLoader()
				.getResourceAsStream("bean.properties");
		try {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static <T> T getInstance(Class<T> clazz){
		String name = clazz.getSimpleName();
		String beanName = properties.getProperty(name);
		Object bean = null;
		try {
			// Any failure, including a missing key that passes null to forName, leaves bean null,
			// so callers get null instead of an exception.
			bean = Class.forName(beanName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T)bean;
	}
}
