/*
 * Declares no fields or methods; it only marks itself Serializable.
 */
package com.britevio.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {}
