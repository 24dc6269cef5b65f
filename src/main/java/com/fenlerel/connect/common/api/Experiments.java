/*
 * Declares four transactionless experiment commands on the "experiments" path of the connect
 * server, under resource "/api". Each takes the same ExperimentRequest, which holds an id and a
 * size, and returns a String.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Transactionless;

import java.util.UUID;

@Path("experiments")
@Server(resource = "/api", value = Server.Type.connect)
public interface Experiments {
  
  static public class ExperimentRequest {
    
    /**
     * Each new request gets its own random UUID id unless setId replaces it; size defaults to 0.
     */
    private String id   = UUID.randomUUID().toString();
    private long   size;
    
    public String getId() {
    
      return id;
    }
    
    public long getSize() {
    
      return size;
    }
    
    public void setId(String id) {
    
      this.id = id;
    }
    
    public void setSize(long size) {
    
      this.size = size;
    }
  }
  
  /**
   * The four commands differ only in their command string and method name; their parameter and
   * return types are the same.
   */
  @Command("do-nothing")
  @Transactionless
  String testDoNothing(@Param(value = "request")ExperimentRequest request);

  @Command("memcache-service")
  @Transactionless
  String testMemcacheService(@Param(value = "request")ExperimentRequest request);
  
  @Command("thread-local")
  @Transactionless
  String testThreadLocal(@Param(value = "request")ExperimentRequest request);
  
  @Command("thread-local-and-clear")
  @Transactionless
  String testThreadLocalAndClear(@Param(value = "request")ExperimentRequest request);

}
