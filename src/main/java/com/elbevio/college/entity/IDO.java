/*
 * Declares one method, ido, with no arguments and no result, for implementers to provide.
 */
package com.elbevio.college.entity;

public interface IDO {
	public void ido();
}
