/*
 * Two sync direction codes: MSSQL2ORA is 1 and ORA2MSSQL is 2.
 */
package jd.gms.common;

public interface TaskDirections {
	/**
	 * MSSQL到ORALCE
	 */
	int MSSQL2ORA=1;
	/**
	 * ORALCE到MSSQL
	 */
	int ORA2MSSQL=2;
}
