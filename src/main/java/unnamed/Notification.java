/*
 * Carries a source, a target and a payload that starts null and can be set later; the source and
 * target are fixed once constructed.
 */
package unnamed;

/**
 * A message with a source, a target and an optional payload.
 */
public class Notification
{
    private FailedSource source;
    private Object       payload;

    private Handler2 target;


    public Notification(FailedSource source, Handler2 target)
    {
        payload = null;

        this.source   = source;
        this.target = target;
    }

    public FailedSource getSource()
    {return source;}

    public Object getPayload()
    {
        return payload;
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }
    
    public Handler2 getTarget()
    {return target;}
}
