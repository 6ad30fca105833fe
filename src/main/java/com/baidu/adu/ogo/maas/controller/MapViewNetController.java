/*
 * Declares an empty controller class that has no fields or methods.
 */
package com.baidu.adu.ogo.maas.controller;

public class MapViewNetController{
}
