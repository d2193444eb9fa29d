/*
 * Declares an empty order-detail type holding no data.
 */
package com.lantavo.entity;

public class OrderDetail {
	
}
