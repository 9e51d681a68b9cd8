package statemachine.util;

import java.util.LinkedHashMap;

/**
 * Named string values of a location or transition, kept in insertion order.
 */
public class Attributes extends LinkedHashMap<String, String> {
}
