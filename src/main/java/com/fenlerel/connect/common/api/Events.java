/*
 * Declares the events commands, served from resource "/events" on the applications server type,
 * under path "events". EventBean carries a name, a string-to-string payload and a date. Its static
 * apps helpers pack a list of application names into one "apps" event, and its Builder produces a
 * sample "active" event. logEvents accepts a list of these beans, marked @Zip. changePushToken
 * takes only the old token.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Zip;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Server(resource = "/events", value = Server.Type.applications)
@Path("events")
public interface Events {

  /**
   * Plain mutable bean; the no-argument and name-only constructors leave payload null, so
   * getPayload can return null.
   */
  @Example("event")
  static public class EventBean {

    private String              name;
    private Map<String, String> payload;
    private Date                date;

    public EventBean() {

    }

    public EventBean(String name) {

      this.name = name;
    }

    public EventBean(String name, Map<String, String> payload, Date date) {

      this.name = name;
      this.payload = payload;
      this.date = date;
    }

    /**
     * Joins the names with ';' and no leading or trailing separator: ["a","b","c"] becomes
     * "a;b;c", and an empty list gives "". The result is wrapped as a one-element fixed-size list.
     */
    public static List<EventBean> apps(List<String> apps) {

      EventBean bean = new EventBean("apps", new HashMap<String, String>(), new Date());
      StringBuilder sb = new StringBuilder();
      for (String app : apps) {
        sb.append(sb.length() == 0 ? "" : ";").append(app);
      }
      // Safe to write into the payload here only because it was created as a new HashMap just
      // above.
      bean.getPayload().put("apps", sb.toString());
      return Arrays.asList(bean);
    }

    /**
     * @return the date
     */
    public Date getDate() {

      return date;
    }

    /**
     * @return the event name
     */
    public String getName() {

      return name;
    }

    /**
     * @return the payload
     */
    public Map<String, String> getPayload() {

      return payload;
    }

    /**
     * @param date
     *          the date to set
     */
    public void setDate(Date date) {

      this.date = date;
    }

    /**
     * @param event
     *          the event name to set
     */
    public void setName(String event) {

      this.name = event;
    }

    /**
     * @param payload
     *          the payload to set
     */
    public void setPayload(Map<String, String> payload) {

      this.payload = payload;
    }

    @Override
    public String toString() {

      // Concatenates the name with the map's own string form and no separator; a null payload
      // prints as "null".
      return name + payload;
    }

    public static class Builder implements com.fenlerel.connect.common.io.Example.Builder {

      @Override
      public Object build() {

        // Returns an immutable one-element list holding an event named "active".
        return Collections.singletonList(dummy("active"));
      }

      public EventBean dummy(String name) {

        HashMap<String, String> payload = new HashMap<String, String>();
        payload.put("account_id", java.util.UUID.randomUUID().toString());
        // Math.random() lies in [0,1), so the date falls between the epoch and the current time.
        Date date = new Date((long) (Math.random() * System.currentTimeMillis()));
        return new EventBean(name, payload, date);
      }
    }

    /**
     * Varargs overload that wraps the names in a list and delegates to the list version.
     */
    public static List<EventBean> apps(String... apps) {

      return apps(Arrays.asList(apps));
    }
  }

  /**
   * Only the old token is a parameter; per the description, the new one is read from the request
   * header.
   */
  @Command("change-push-token")
  @Description("When token regenerated, or updated - rename all entities with the new token, that is in the header")
  Void changePushToken(
          @Param("old-token") @Example("msc://0000001111122222") String oldToken );

  @Command("log-events")
  @Description(value = {
                        "EVENTS SERVICE ENTRYPOINTS:",
                        "Experimental: https://service-exp.example/events/",
                        "Test: https://service-test.example/events/",
                        "Production: https://service.example/events/"
          })
  Void logEvents(
          @Param("events") @Zip @Example(builder = EventBean.Builder.class) @Description("Example: event 'active' and key 'account_id' " +
                  "in its payload") List<EventBean> events );
}
