package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The anonymous-user (LoginType.anb) settings of ServerParams. Nothing reads its content.
 */
@JsonRootName("ANB")
public class ANB {
}
