/*
 * Holds the IO part of a Teltonika record: an event IO id plus id-to-value properties kept in four
 * maps by value width (1, 2, 4 or 8 bytes), and encodes them to bytes. Each setValue overload
 * stores into the map matching its argument type, then calculateTotals recounts every map, so the
 * count fields track the maps. toByteArray reads those counts to size the array and to decide
 * which groups to write.
 */
package uz.uzgps.protocol.teltonika.datatype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.uzgps.protocol.teltonika.converter.Converters;

public class IOElement {
	/**
	 * Starts at 15 and is changed only through setEventIoID; toByteArray writes it unchanged as
	 * the first byte.
	 */
	private byte  eventIoID = 15;
	private byte nOfTotalIo = 0;
	private byte n1OfOneByteIo = 0;
	private byte n2OfTwoBytesIo = 0;
	private byte n4OfFourBytesIo = 0;
	private byte n8OfEightBytesIo = 0;
	
	public static final int N1		= 1;
	public static final int N2		= 2;
	public static final int N4		= 3;
	public static final int N8		= 4;
	
	/**
	 * Each map stays null until the first non-null setValue of its type, so getters and
	 * calculateTotals check for null first.
	 */
	private Map<Byte,Byte> n1Properties;
	private Map<Byte,Short> n2Properties;
	private Map<Byte,Integer> n4Properties;
	private Map<Byte,Long> n8Properties;
	
	/**
	 * @return the eventIoID
	 */
	public byte getEventIoID() {
		return eventIoID;
	}
	/**
	 * @param eventIoID the eventIoID to set
	 */
	public void setEventIoID(byte eventIoID) {
		this.eventIoID = eventIoID;
	}
	/**
	 * @return the nOfTotalIo
	 */
	public byte getNOfTotalIo() {
		return nOfTotalIo;
	}
	/**
	 * @param nOfTotalIo the nOfTotalIo to set
	 */
	public void setNOfTotalIo(byte nOfTotalIo) {
		// A count set here by hand is replaced by calculateTotals on the next successful setValue
		// call of any width.
		this.nOfTotalIo = nOfTotalIo;
	}
	/**
	 * @return the n1OfOneByteIo
	 */
	public byte getN1OfOneByteIo() {
		return n1OfOneByteIo;
	}
	/**
	 * @param n1OfOneByteIo the n1OfOneByteIo to set
	 */
	public void setN1OfOneByteIo(byte n1OfOneByteIo) {
		this.n1OfOneByteIo = n1OfOneByteIo;
	}
	/**
	 * @return the n2OfTwoBytesIo
	 */
	public byte getN2OfTwoBytesIo() {
		return n2OfTwoBytesIo;
	}
	/**
	 * @param n2OfTwoBytesIo the n2OfTwoBytesIo to set
	 */
	public void setN2OfTwoBytesIo(byte n2OfTwoBytesIo) {
		this.n2OfTwoBytesIo = n2OfTwoBytesIo;
	}
	/**
	 * @return the n4OfFourBytesIo
	 */
	public byte getN4OfFourBytesIo() {
		return n4OfFourBytesIo;
	}
	/**
	 * @param n4OfFourBytesIo the n4OfFourBytesIo to set
	 */
	public void setN4OfFourBytesIo(byte n4OfFourBytesIo) {
		this.n4OfFourBytesIo = n4OfFourBytesIo;
	}
	/**
	 * @return the n8OfEightBytesIo
	 */
	public byte getN8OfEightBytesIo() {
		return n8OfEightBytesIo;
	}
	/**
	 * @param n8OfEightBytesIo the n8OfEightBytesIo to set
	 */
	public void setN8OfEightBytesIo(byte n8OfEightBytesIo) {
		this.n8OfEightBytesIo = n8OfEightBytesIo;
	}
	
	/**
	 * Returns null when the id is null, the map was never created, or the id is absent.
	 */
	public Byte getN1Value(Byte paramNumber){
		return paramNumber != null && n1Properties != null && n1Properties.containsKey(paramNumber)? n1Properties.get(paramNumber): null;  
	}
	/**
	 * A null id or value is ignored, so neither the map nor the counts change. An existing id is
	 * overwritten, so its count does not grow.
	 */
	public void setValue(Byte paramNumber, Byte value){
		if(paramNumber != null && value != null){
			if(n1Properties == null){
				n1Properties = new HashMap<>();
			}
			n1Properties.put(paramNumber, value);
			calculateTotals();
		}
	}
	
	public Short getN2Value(Byte paramNumber){
		return paramNumber != null && n2Properties != null && n2Properties.containsKey(paramNumber)? n2Properties.get(paramNumber): null;  
	}
	/**
	 * Java picks the overload from the static type of the value: setValue(id, (short) 5) lands in
	 * the 2-byte map, while a plain int literal is boxed to Integer and goes to the 4-byte map.
	 */
	public void setValue(Byte paramNumber, Short value){
		if(paramNumber != null && value != null){
			if(n2Properties == null){
				n2Properties = new HashMap<>();
			}
			n2Properties.put(paramNumber, value);
			calculateTotals();
		}
	}
	
	public Integer getN4Value(Byte paramNumber){
		return paramNumber != null && n4Properties != null && n4Properties.containsKey(paramNumber)? n4Properties.get(paramNumber): null;  
	}
	public void setValue(Byte paramNumber, Integer value){
		if(paramNumber != null && value != null){
			if(n4Properties == null){
				n4Properties = new HashMap<>();
			}
			n4Properties.put(paramNumber, value);
			calculateTotals();
		}
	}
	
	public Long getN8Value(Byte paramNumber){
		return paramNumber != null && n8Properties != null && n8Properties.containsKey(paramNumber)? n8Properties.get(paramNumber): null;  
	}
	public void setValue(Byte paramNumber, Long value){
		if(paramNumber != null && value != null){
			if(n8Properties == null){
				n8Properties = new HashMap<>();
			}
			n8Properties.put(paramNumber, value);
			calculateTotals();
		}
	}
	
	/**
	 * The byte casts wrap past 127. For example, 128 one-byte entries give n1OfOneByteIo = -128. A
	 * non-positive total makes toByteArray emit the two header bytes and four zero counts.
	 */
	private void calculateTotals(){
		n1OfOneByteIo = 0;
		if(n1Properties != null) n1OfOneByteIo = (byte) n1Properties.size();
		n2OfTwoBytesIo = 0;
		if(n2Properties != null) n2OfTwoBytesIo= (byte) n2Properties.size();
		n4OfFourBytesIo = 0;
		if(n4Properties != null) n4OfFourBytesIo = (byte) n4Properties.size();
		n8OfEightBytesIo = 0;
		if(n8Properties != null) n8OfEightBytesIo = (byte) n8Properties.size();

		nOfTotalIo = (byte) (n1OfOneByteIo + n2OfTwoBytesIo + n4OfFourBytesIo + n8OfEightBytesIo);
	}
	/**
	 * Writes eventIoID, the total count, then for each width in order 1, 2, 4, 8 a count byte
	 * followed by id/value pairs. For example, one 1-byte entry (id 1, value 7) and one 4-byte
	 * entry give 13 bytes: eventIoID, 2, 1, 1, 7, 0, 1, the id, four value bytes, then 0 for the
	 * empty 8-byte group.
	 */
	public byte[] toByteArray(){
		// 1 byte for eventIoID, 1 byte for nOfTotalIo
		int arraySize = 2;
		// The four per-width count bytes are always present; with no properties they stay 0.
		arraySize = arraySize + 4; // 1 byte each for the N1, N2, N4 and N8 counts
		// Total size is 6 + 2*N1 + 3*N2 + 5*N4 + 9*N8; each entry costs one id byte plus its value
		// width.
		if(nOfTotalIo > 0){
			
			arraySize = arraySize + n1OfOneByteIo* 2; //2 bytes(id,value) for 1 byte Properties
			arraySize = arraySize + n2OfTwoBytesIo * 3;  //3 bytes(id,value) for 2 byte Properties
			arraySize = arraySize + n4OfFourBytesIo * 5;  //5 bytes(id,value) for 4 byte Properties
			arraySize = arraySize + n8OfEightBytesIo * 9;  //9 bytes(id,value) for 8 byte Properties
		}
		byte[] result = new byte[arraySize];
		int indx = 0;
		
		result[indx] = eventIoID;
		indx++;
		result[indx] = nOfTotalIo;
		indx++;
		
		if(nOfTotalIo > 0){
			// When a group's count is positive its map is non-null, because the count came from
			// that map's size in calculateTotals.
			if(n1OfOneByteIo > 0){
				result[indx] = n1OfOneByteIo;
				indx++;
                
				// Pairs follow the map's iteration order, not insertion or id order.
				List<Map.Entry> entryList = new ArrayList<>(n1Properties.entrySet());
				for (Map.Entry entry: entryList) {
					byte key = (Byte) entry.getKey(); 
					byte value = (Byte) entry.getValue();
					result[indx] = key;
					indx++;
					result[indx] = value;
					indx++;
				}
			}else{
				// Skipping one index leaves that count byte at 0, since a new Java byte array is
				// zero-filled.
				indx++;
			}
			if(n2OfTwoBytesIo > 0){
				result[indx] = n2OfTwoBytesIo;
				indx++;
				List<Map.Entry> entryList = new ArrayList<>(n2Properties.entrySet());
				for (Map.Entry entry: entryList) {
					byte key = (Byte) entry.getKey(); 
					short valueShort = (Short) entry.getValue();
					result[indx] = key;
					indx++;
					// The layout of the value bytes comes from Converters; only the first two
					// returned bytes are copied.
					byte[] arr = Converters.shortToBytes(valueShort);
					result[indx] = arr[0];
					result[indx+1] = arr[1];
					indx = indx + 2;
				}
			}else{
				indx++;
			}
			if(n4OfFourBytesIo > 0){
				result[indx] = n4OfFourBytesIo;
				indx++;
				List<Map.Entry> entryList = new ArrayList<>(n4Properties.entrySet());
				for (Map.Entry entry: entryList) {
					byte key = (Byte) entry.getKey(); 
					int valueInt = (Integer) entry.getValue();
					result[indx] = key;
					indx++;
					byte[] arr = Converters.intToBytes(valueInt);
					result[indx] = arr[0];
					result[indx+1] = arr[1];
					result[indx+2] = arr[2];
					result[indx+3] = arr[3];
					indx = indx + 4;
				}
			}else{
				indx++;
			}
			if(n8OfEightBytesIo > 0){
				result[indx] = n8OfEightBytesIo;
				indx++;
				List<Map.Entry> entryList = new ArrayList<>(n8Properties.entrySet());
				for (Map.Entry entry: entryList) {
					byte key = (Byte) entry.getKey(); 
					long valueLong = (Long) entry.getValue();
					result[indx] = key;
					indx++;
					byte[] arr = Converters.longToBytes(valueLong);
					result[indx] = arr[0];
					result[indx+1] = arr[1];
					result[indx+2] = arr[2];
					result[indx+3] = arr[3];
					result[indx+4] = arr[4];
					result[indx+5] = arr[5];
					result[indx+6] = arr[6];
					result[indx+7] = arr[7];
					indx = indx + 8;
				}
			}else{
				indx++;
			}
		}
		
		
		return result;
	}
	
	@Override
	public String toString() {
		// Reports only the counts, not the event id or any property values.
		return "N=" + nOfTotalIo + ", N1=" + n1OfOneByteIo + ", N2=" + n2OfTwoBytesIo + ", N4=" + n4OfFourBytesIo + ", N8=" + n8OfEightBytesIo;
	}
}
