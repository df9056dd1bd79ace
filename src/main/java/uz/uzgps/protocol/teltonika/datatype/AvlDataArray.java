/*
 * Collects AVL records under a codec id and writes them as codec id, record count, the records and
 * the count again. The stored count follows addAvlData but is recomputed on each toByteArray call.
 */
package uz.uzgps.protocol.teltonika.datatype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uz.uzgps.protocol.teltonika.converter.Converters;

/**
 * AVL Data Array of the Teltonika data sending protocol:
 * codec ID, number of data and the AVL data records.
 */
public class AvlDataArray {

    /**
     * Defaults to codec 8; nothing here checks the value.
     */
    private byte codecID = 8;
    private byte numberOfData = 0;
    private List<AvlData> avlDataList = new ArrayList<>();

    public AvlDataArray() {
    }

    public byte getCodecID() {
        return codecID;
    }

    public void setCodecID(byte codecID) {
        this.codecID = codecID;
    }

    public byte getNumberOfData() {
        return numberOfData;
    }

    public void setNumberOfData(byte numberOfData) {
        this.numberOfData = numberOfData;
    }

    /**
     * Returns a read-only view over the stored list, so records are added through addAvlData
     * rather than through this list.
     */
    public List<AvlData> getAvlData() {
        return Collections.unmodifiableList(avlDataList);
    }

    /**
     * Stores the given list itself, not a copy, and leaves numberOfData as it was until the next
     * toByteArray.
     */
    public void setAvlData(List<AvlData> avlData) {
        this.avlDataList = avlData;
    }

    public void addAvlData(AvlData avlData) {
        if (avlData != null) {
            if (this.avlDataList == null) {
                this.avlDataList = new ArrayList<>();
            }
            this.avlDataList.add(avlData);
            // The size is cast to a byte, so past 127 records the count wraps, e.g. 128 becomes
            // -128.
            this.numberOfData = (byte) this.avlDataList.size();
        }
    }

    @Override
    public String toString() {
        return "AvlDataArray{" +
                "codecID=" + codecID +
                ", numberOfData=" + numberOfData +
                ", avlData=" + avlDataList +
                '}';
    }

    public byte[] toByteArray() {
        byte[] arrCodecID = Converters.byteToBytes(codecID);
        byte[] arrAvlDataList = null;
        // Counting restarts here so that null records are skipped and the count matches the bytes
        // written; e.g. three records with one null give a count of 2.
        numberOfData = 0;
        if (avlDataList != null && avlDataList.size() > 0) {
            for (AvlData avlData : avlDataList) {
                if (avlData != null) {
                    numberOfData++;
                    if (arrAvlDataList == null) {
                        arrAvlDataList = avlData.toByteArray();
                    } else {
                        byte[] arrAvlData = avlData.toByteArray();
                        arrAvlDataList = Converters.addArrays(arrAvlDataList, arrAvlData);
                    }
                }
            }
        }
        byte[] arrNumberOfData = Converters.byteToBytes(numberOfData);

        // the number of data is written both before and after the records
        byte[] result = Converters.addArrays(arrCodecID, arrNumberOfData);
        result = Converters.addArrays(result, arrAvlDataList);
        result = Converters.addArrays(result, arrNumberOfData);
        return result;
    }
}
