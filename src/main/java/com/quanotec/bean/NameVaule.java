package com.quanotec.bean;

import java.io.Serializable;

/**
 * Name/value pair; only used as a list element type, no member is read.
 */
public class NameVaule implements Serializable {

}
