package com.bririren.epb_dbcheck;

import com.bririren.trans.EPBTRANS;
import com.jcraft.jzlib.ZInputStream;
import com.sun.rowset.CachedRowSetImpl;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import oracle.jdbc.rowset.OracleCachedRowSet;

public class CResultData {
	public static OracleCachedRowSet fGetOracleCachedRowSet(EPBTRANS port, String sSQL) throws Exception {
		try {
			byte[] bData = port.fTransGetZipRecordset2(CGlobal.m_Password, CGlobal.m_DB_ID, sSQL);
			ByteArrayInputStream BIn = new ByteArrayInputStream(bData);
			ZInputStream ZIn = new ZInputStream(BIn);

			ObjectInputStream OIn;
			OIn = new ObjectInputStream(ZIn);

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
