/*
 * Constants for image position (1 to 3), primary flag (1/0) and enabled flag (1/0); the same
 * numbers repeat across the groups.
 */
package jd.gms.common;

/**商品图片类型(solr_key)
 */
public interface PathsTypes {
	int POSITION_IMAGE=1;
	int POSITION_VEDIO_URL=2;
	int POSITION_ILLUSTRATION=3;
	int IS_PRIMARY_YES=1;
	int IS_PRIMARY_NO=0;
	int YN_ENABLED=1;
	int YN_DISABLE=0;
}
