/*
 * Holds one auth_module entry: its id, its name and whether it is shown.
 */
package com.evdafen.app.bean;

import java.io.Serializable;

public class Module implements Serializable {

	public int id;
	
	public String name;
	
	public boolean isShow;
}
