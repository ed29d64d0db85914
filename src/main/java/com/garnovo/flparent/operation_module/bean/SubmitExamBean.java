/*
 * Empty Serializable type that declares no fields or methods of its own.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamBean implements Serializable {
}
