/*
 * Declares an empty model class that has no fields or methods.
 */
package com.baidu.adu.ogo.maas.bean;

public class MaasInputDialogModel {
}
