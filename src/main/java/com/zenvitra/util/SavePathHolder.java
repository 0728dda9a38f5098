/*
 * Holds a save folder path, an unset directory field and a link to its UpdateChecker.
 */
package com.zenvitra.util;

import java.io.File;

public final class SavePathHolder
{
	/**
	 * With a "/" separator this is "/zenvitra/", a relative name with leading and trailing
	 * separators meant to be joined onto a base path.
	 */
	public String folderPath = File.separator + "zenvitra" + File.separator;
	public File dir;
	/**
	 * 所属外部类对象     
	 内部类访问外部类成员需要对象引用
	 */
	final UpdateChecker owner;

	public SavePathHolder(UpdateChecker outer)
	{
		owner = outer;
	}
}
