/*
 * Wraps a version-check result, carried in its single VersionBean response field.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * 检测升级bean
 *
 */
public class CheckVersionBean implements Serializable {
	public VersionBean response;
}
