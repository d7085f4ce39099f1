/*
 * Wraps a CocadClient to register a terminal device and then authenticate its users against a
 * server. isTerminalGod, or isCocadInit once the fields are set, must run first: it creates the
 * client and stores the device credentials whose device ID every later login sets on the client.
 * Each login keeps the server's user credentials, which doCardAss needs for its user token. An
 * instance holds this state across calls until dispose clears it.
 */
package se.zalrodex.terminal.lib.cocad;

import javax.ws.rs.WebApplicationException;

import se.zalrodex.helper.eterminal.TerminalHelper;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.webservices.rest.cartadis.cocad.CocadClient;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.AssCred;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Association;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Authentication;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Credentials;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.DeviceCredentials;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.UserCredentials;

public class CocadAuth {

	 	private CocadClient co;
	 	private DeviceCredentials dc;
	 	private UserCredentials au;
	 	private AssCred ac;
	    private final Log log = new Log(this.getClass().getName());
	    /**
	     * Server, terminal ID and type start empty and are only replaced by isTerminalGod.
	     */
	    private String gespageServer="";
	    private String terminalID="";
	    private String terminalType="";
	 	
	    /**
	     * Clears every credential and closes the client; any close error, including the
	     * NullPointerException when no client exists, is swallowed, so dispose is callable at any
	     * time.
	     */
	    public void dispose(){
	 	   ac=null;
	 	   au=null;
	 	   dc=null;
	 	   try{
	 		   co.close();
	 	   }catch(Exception e){}
	 	   co=null;
	 	   
	    	
	    }
	    
	    /**
	     * Stores the connection settings, then registers the device; true only when the server
	     * answers 200.
	     */
	    public boolean isTerminalGod(String gespageServer, String terminalID, String terminalType){
	    	this.gespageServer=gespageServer;
	    	this.terminalID=terminalID;
	    	this.terminalType=terminalType;
	    	return isCocadInit();
	    	
	    }
	    
	    
	    public boolean isCocadInit(){
	    	boolean returnTerminal=false;
	    	
	    	try{
		    	co = new CocadClient(gespageServer, "",new TerminalHelper().getTerminalType(terminalType));
		        co.setDevice(terminalID);
				Credentials cr = new Credentials();
				// The device proves itself with the client's product ID and device token as id and
				// secret, posted under "dev_token".
				cr.setId(co.getProductID());
				cr.setSecret(co.getDev_token());
				dc=co.postCredentials(DeviceCredentials.class,cr,"dev_token");	
				// dc is kept even when the code is not 200, so later logins still read its device
				// ID.
				if(dc.getRet_code()==200){
					returnTerminal=true;	
				}
	    	
	    	}catch(WebApplicationException ex){
	    		log.setLogData("Error in cocad communication when connecting to "+gespageServer+", DevID="+terminalID, ex);
	    	}catch(Throwable e){
	    		log.setLogData("Unknown Error in cocad communication when connecting to "+gespageServer+", DevID="+terminalID, e);
	    	}

    		return returnTerminal;

	    	
	    }
	    
	    
	    /**
	     * Posts the request to "authentication", keeps the reply in au and returns true only for
	     * code 200; each other listed code only logs its cause, and unlisted codes log nothing.
	     */
	    private boolean doAuth(Authentication a){
	    	boolean returnUser=false;
				try{			
	    			au = co.postAuthentication(UserCredentials.class, a, "authentication");		
					switch (au.getRet_code()) {
		             	case 200:
		             		returnUser=true;
		             		log.setLogStandardData("COCAD AUTH OK: "+au.getUser_id());
		             		break;
		             	case 503:
		            		log.setLogStandardErrorData("COCAD AUTH BAD USER OR PASSWORD: "+a.getUsername()+"/"+a.getCardid());
		            		break;
		             	case 401:
		            		log.setLogStandardErrorData("COCAD AUTH ACCESS NOT ALLOWED: "+a.getUsername()+"/"+a.getCardid());
		            			            		
		            		break;
		             	case 500:
		            		log.setLogStandardErrorData("COCAD AUTH UNKOWN ERROR, SEE APPLICATION SERVER FOR MORE INFO: "+a.getUsername()+"/"+a.getCardid());
		            		break;
		             	case 404:
		            		log.setLogStandardErrorData("COCAD AUTH BAD DEVICE");
		            		break;
	
		             	case 406:
		            		log.setLogStandardErrorData("COCAD AUTH NO PASSSWORD: "+a.getUsername()+"/"+a.getCardid());
		            		break;	
		             	case 407:
		            		log.setLogStandardErrorData("COCAD AUTH NO PINCODE");
		            		break;	
		             	case 411:
		            		log.setLogStandardErrorData("COCAD AUTH BAD PINCODE");
		            		break;	
		             	case 410:
		            		log.setLogStandardErrorData("COCAD AUTH BAD PASSWORD ON CARD: "+a.getCardid());
		            		break;	
		            	case 409:
		            		log.setLogStandardErrorData("COCAD AUTH USER CONFLICT: "+a.getUsername()+"/"+a.getCardid());
		                    break;	
		            	case 490:
		            		log.setLogStandardErrorData("COCAD AUTH BAD TOKEN: "+a.getUsername()+"/"+a.getCardid());
		                    break;			

					 }			    			
				}catch(WebApplicationException ex){
		    		log.setLogData("Error in cocad communication", ex);
				}
							
	    	return returnUser;
	    }

	    
	    
	    /**
	     * loginType selects the flow: 0 card, 1 username only, 2 username and password, 3 password
	     * only, with userID holding the card ID for 0; any other value returns false without
	     * contacting the server.
	     */
	    public boolean doUserAuth(String userID,String password, int loginType, String auto_rel_job){
	    	boolean loginOK=false;
	    	switch(loginType){
	    		case 0: //kort
	    			loginOK=doCardAuth(userID, auto_rel_job);
	    			break;
	    		case 1: //användarnamn
	    			loginOK=doUserNameAuth(userID, auto_rel_job);
	    			break;
	    		case 2: //password
	    			loginOK=doUserNamePasswordAuth(userID, password, auto_rel_job);
	    			break;     			
	    		case 3: //keypad
	    			// userID is ignored here; only the password is sent.
	    			loginOK=doUserNamePassword(password, auto_rel_job);
	    			break;     	    			
	    	}
	    	
	    	return loginOK;			
	    	
	    }
        
        /**
         * Every login method reads the device ID from dc, so a successful device registration must
         * come first; with dc null it throws NullPointerException.
         */
        public boolean doUserNamePasswordAuth(String username, String password, String auto_rel_job){
	        co.setDevice(dc.getDev());
			Authentication a = new Authentication();
			a.setLogin_type("keypad_up");
			a.setUsername(username);
			a.setPassword(password);
			a.setAuto_rel_job(auto_rel_job);
			return doAuth(a);

        }
	    
        public boolean doUserNameAuth(String username, String auto_rel_job){
	        co.setDevice(dc.getDev());
			Authentication a = new Authentication();
			a.setLogin_type("keypad_u");
			a.setUsername(username);
			a.setAuto_rel_job(auto_rel_job);
			return doAuth(a);

        }
	        
        public boolean doUserNamePassword(String password, String auto_rel_job){
	        co.setDevice(dc.getDev());
			Authentication a = new Authentication();
			a.setLogin_type("keypad_p");
			a.setPassword(password);
			a.setAuto_rel_job(auto_rel_job);
			return doAuth(a);

        }
        
	    
	    
	    public boolean doCardAuth(String cardid, String auto_rel_job){
		        co.setDevice(dc.getDev());
				Authentication a = new Authentication();
				a.setLogin_type("card");
				a.setCardid(cardid);
				a.setAuto_rel_job(auto_rel_job);
				return doAuth(a);
	    }
	    
	    /**
	     * Not reachable through doUserAuth; the PIN travels in the password field with login type
	     * card_n.
	     */
	    public boolean doCardPinnAuth(String cardid, String pin, String auto_rel_job){
		        co.setDevice(dc.getDev());
				Authentication a = new Authentication();
				a.setLogin_type("card_n");
				a.setCardid(cardid);
				a.setPassword(pin);
				a.setAuto_rel_job(auto_rel_job);
				return doAuth(a);
	    }
	    
	    
	    
	    /**
	     * Links cardID to the user of the last login, using au's user token with merging off; au
	     * must come from a prior login or this throws NullPointerException.
	     */
	    public boolean doCardAss(String cardID){
	    	boolean returnUser=false;
			Association uc =new Association();
			uc.setCardid(cardID);
			uc.setUser_token(au.getUser_token());
			uc.setMerge(false);
						
						try{						   
						   // The reply is kept in ac; only code 200 returns true.
						   ac=co.putAssociation(uc); 
							switch (ac.getRet_code()) {
				             	case 200:
				            		returnUser=true;
				            		log.setLogStandardData("COCAD ASS OK: "+cardID);
					            	break;
					            	
				             	case 500:
				            		log.setLogStandardErrorData("COCAD ASS UNKOWN ERROR, SEE APPLICATION SERVER FOR MORE INFO: "+cardID);
					            	break;
				             	case 404:
				            		log.setLogStandardErrorData("COCAD ASS BAD DEVICE");
					            	break;
				             	case 401:
				            		log.setLogStandardErrorData("COCAD ASS NOT ALLOWED: "+cardID);
					            	break;
				             	case 490:
				            		log.setLogStandardErrorData("COCAD ASS BAD TOKEN: "+cardID);
				                    break;			
				            					            	
			            }
						}catch(WebApplicationException ex){
				    		log.setLogData("Error in cocad communication", ex);
						}
					
		    	return returnUser;
	    	
	    }

		/**
		 * The accessors expose and replace the client and credential objects directly, letting
		 * other code inject a client or carry state between instances.
		 */
		public CocadClient getCo() {
			return co;
		}


		public DeviceCredentials getDc() {
			return dc;
		}


		public UserCredentials getAu() {
			return au;
		}


		public AssCred getAc() {
			return ac;
		}


		public void setAc(AssCred ac) {
			this.ac = ac;
		}


		public void setCo(CocadClient co) {
			this.co = co;
		}


		public void setDc(DeviceCredentials dc) {
			this.dc = dc;
		}


		public void setAu(UserCredentials au) {
			this.au = au;
		}

}
