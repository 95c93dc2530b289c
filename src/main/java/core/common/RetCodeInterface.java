/*
 * Holds the numeric values that the RetCode constants pair with their string keys.
 */
package core.common;

interface RetCodeInterface
{
    int E_OK                    = 0;
    int E_ERROR_PARAM_INVAID    = -2;
    int E_ERROR                 = -1;
}
