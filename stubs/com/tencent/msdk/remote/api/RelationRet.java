// Stand-in for the Tencent MSDK (a relation or nearby-people answer).
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
	public int flag;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();

	@Override
	public String toString() {
		return "RelationRet flag=" + flag + " persons=" + persons.size();
	}
}
