package com.quanotec.util;

/** Media player holder; LineDetailActivity only declares a field of this type. */
public class Players {
}
