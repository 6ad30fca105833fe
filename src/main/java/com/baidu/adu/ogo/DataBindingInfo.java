/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.baidu.adu.ogo;

public class DataBindingInfo {
}
