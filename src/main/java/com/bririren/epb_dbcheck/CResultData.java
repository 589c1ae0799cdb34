/*
 * Asks the transfer port for a query's result as zlib-compressed bytes, inflates them, and
 * deserializes one cached row set through a class filter. The two methods differ only in the port
 * call and the row set type they cast to. Both send CGlobal's password, and the Oracle method also
 * sends CGlobal's database id.
 */
package com.bririren.epb_dbcheck;

import com.bririren.trans.EPBTRANS;
import com.jcraft.jzlib.ZInputStream;
import com.sun.rowset.CachedRowSetImpl;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import oracle.jdbc.rowset.OracleCachedRowSet;

public class CResultData {
	// The classes that the row sets of the server's reply are made of; any other class is refused.
	private static final ObjectInputFilter m_RowSetFilter = ObjectInputFilter.Config.createFilter(
		"java.lang.*;java.math.*;java.sql.*;java.util.*;java.util.concurrent.locks.*;javax.sql.*;javax.sql.rowset.*;"
		+ "com.sun.rowset.**;oracle.jdbc.rowset.*;oracle.jdbc.internal.Monitor$CloseableLock;!*");

	public static OracleCachedRowSet fGetOracleCachedRowSet(EPBTRANS port, String sSQL) throws Exception {
		try {
			byte[] bData = port.fTransGetZipRecordset2(CGlobal.m_Password, CGlobal.m_DB_ID, sSQL);
			ByteArrayInputStream BIn = new ByteArrayInputStream(bData);
			ZInputStream ZIn = new ZInputStream(BIn);

			ObjectInputStream OIn;
			OIn = new ObjectInputStream(ZIn);
			// Must be set before readObject so that it covers every class in the stream; a refused
			// class makes readObject throw InvalidClassException.
			OIn.setObjectInputFilter(m_RowSetFilter);

			OracleCachedRowSet resultset = (OracleCachedRowSet) OIn.readObject();

			BIn.close();
			BIn = null;
			ZIn.close();
			ZIn = null;
			OIn.close();
			OIn = null;
			return resultset;
		} catch (Exception ex) {
			throw ex;
		}
	}

	public static CachedRowSetImpl fGetPostgresCachedRowSetImpl(EPBTRANS port, String sSQL) throws Exception {
		try {
			byte[] bData = port.fTransGetZipPostgresRst(CGlobal.m_Password, sSQL);
			ByteArrayInputStream BIn = new ByteArrayInputStream(bData);
			ZInputStream ZIn = new ZInputStream(BIn);

			ObjectInputStream OIn;
			OIn = new ObjectInputStream(ZIn);
			OIn.setObjectInputFilter(m_RowSetFilter);

			// A reply of another type fails this cast with ClassCastException; like every failure
			// here, it reaches the caller unchanged.
			CachedRowSetImpl resultset = (CachedRowSetImpl) OIn.readObject();

			BIn.close();
			BIn = null;
			ZIn.close();
			ZIn = null;
			OIn.close();
			OIn = null;
			return resultset;
		} catch (Exception ex) {
			throw ex;
		}
	}

}
