package com.quanotec.bean;

import java.io.Serializable;

/**
 * Child destination item; only used as a list element type, no member is read.
 */
public class Childs implements Serializable {

}
