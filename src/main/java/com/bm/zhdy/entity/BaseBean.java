/*
 * Serializable base class; its serialVersionUID of 1L covers this class only.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

public class BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
}
