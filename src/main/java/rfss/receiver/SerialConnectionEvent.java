/*
 * Value object pairing a serial event type (sent or received) with its data string; the data can
 * be replaced later, and null is rejected both at construction and on replacement.
 */
package rfss.receiver;

public class SerialConnectionEvent{
    public static final String DATA_SENT="DATA_SENT";
    public static final String DATA_RECEIVED="DATA_RECEIVED";
    private String eventType;  
    private String data;

    public SerialConnectionEvent(String event, String data){
        // Both arguments must be non-null, but the type is not checked against the two constants,
        // so any string is accepted.
        if(event ==null || data==null) throw new NullPointerException();
        eventType = event;
        this.data = data;
    } 
    
    public String getEventType(){
        return eventType;
    }
    
    public String getData(){
        return data;
    }
    
    public void setData(String data){
        if(data==null)throw new NullPointerException();
        this.data = data;
    }
    
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("SerialConnectionEvent: ");
        buf.append(eventType);
        buf.append(", ");
        buf.append(data);
        return buf.toString();
    }
}
