/*
 * Stand-in for an OpenFeint user, which can't be had: callers read only the name.
 */
package com.openfeint.api.resource;

public class User {

	public String name;
}
