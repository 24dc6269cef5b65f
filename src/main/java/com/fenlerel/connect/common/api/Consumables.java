/*
 * Declares the consumables commands on the "consumables" path of the connect server under resource
 * "/api". Two user-authorised methods report available units, one type at a time or for a set. An
 * application-authorised method returns settings for a request of in-app item ids. Two
 * transactionless test commands return a TestStatus.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.ConsumableSettingsRequest;
import com.fenlerel.connect.common.beans.ConsumableSettingsResult;
import com.fenlerel.connect.common.beans.ConsumableType;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Transactionless;
import com.fenlerel.connect.common.testbeans.TestRequest;
import com.fenlerel.connect.common.testbeans.TestStatus;

import java.util.Map;
import java.util.Set;

@Path("consumables")
@Server(resource = "/api", value = Server.Type.connect)
public interface Consumables {
  
  @Authorisation(Authorisation.Type.user)
  @Command("get-available-consumable")
  @Description("Get available consumable units per type")
  Long available(@Param("type")
  @Description("abbyy, translate, ...")
  ConsumableType type);
  
  /**
   * Bulk form of available. Because it takes a Set, a type can appear only once in a request, and
   * the reply maps each type to its count.
   */
  @Authorisation(Authorisation.Type.user)
  @Command("get-available-consumables")
  @Description("Get available consumable units per type")
  Map<ConsumableType, Long> availableBulk(@Param("types")
  @Description("abbyy, translate, ...")
  Set<ConsumableType> types);
  
  /**
   * This is the only command in this interface marked with the application authorisation type; all
   * the others are marked user.
   */
  @Authorisation(Authorisation.Type.application)
  @Command("get-consumable-settings")
  @Description("Get consumable settings per requested in-app items list")
  ConsumableSettingsResult getConsumableSettings(
      @Param("request")
      @Description("Request containing a list of in-app item ids")
      ConsumableSettingsRequest request);

  @Authorisation(Authorisation.Type.user)
  @Command("test-process")  
  @Example("")
  @Transactionless
  @Description("A test method to simulate conversion process")
  public TestStatus startTestProcess(@Param(value = "request")TestRequest request);
  
  @Authorisation(Authorisation.Type.user)
  @Command("test-status")  
  @Example("")
  @Transactionless
  @Description("A test method to simulate conversion process")
  public TestStatus testStatus(@Param(value = "id")String id);

}
