package com.quanotec.util;

import java.io.Serializable;

/**
 * Comment item; only used as a list element type, no member is read.
 */
public class Comments implements Serializable {

}
