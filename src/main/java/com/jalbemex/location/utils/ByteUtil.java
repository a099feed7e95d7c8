/*
 * Converts long and int values to big-endian byte arrays, most significant byte first, using
 * static methods with no shared state.
 */
package com.jalbemex.location.utils;

public class ByteUtil {
	/**
	 * long转换成byte[]
	 */
	public static byte[] longToByteArray(long data){
		byte[] byteArray = new byte[8];
		// Shifting then masking picks out one byte at a time, so 0x0102L gives {0,0,0,0,0,0,1,2}.
		byteArray[7] = (byte) (data & 0xff);
	    try {
			byteArray[6] = (byte) ((data >> 8) & 0xff);
		    byteArray[5] = (byte) ((data >> 16) & 0xff);
		    byteArray[4] = (byte) ((data >> 24) & 0xff);
		    byteArray[3] = (byte) ((data >> 32) & 0xff);
		    byteArray[2] = (byte) ((data >> 40) & 0xff);
		    byteArray[1] = (byte) ((data >> 48) & 0xff);
		    byteArray[0] = (byte) ((data >> 56) & 0xff);
		} catch (Exception e) {
			e.printStackTrace();
		}    
	    return byteArray;
	}
    /**       
     * @Description: int 转byteArray
     */
    public static byte[] int2byteArray(int num){
        byte[] result = new byte[4];
        // The byte cast keeps only the low 8 bits, so no mask is needed; 258 gives {0,0,1,2}.
        result[0] = (byte)(num >>24);//取最高8位放到0下标
        result[1] = (byte)(num >>16);//取次高8为放到1下标
        result[2] = (byte)(num >>8); //取次低8位放到2下标
        result[3] = (byte)(num );    //取最低8位放到3下标
        return result;
    }
}
