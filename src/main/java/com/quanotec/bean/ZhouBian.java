package com.quanotec.bean;

import java.io.Serializable;

/**
 * Nearby destination item; only used as a list element type, no member is read.
 */
public class ZhouBian implements Serializable {

}
