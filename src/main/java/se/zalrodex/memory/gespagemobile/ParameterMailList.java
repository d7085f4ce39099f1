package se.zalrodex.memory.gespagemobile;

/**
 * The mail-list settings held in RemoteCommon; nothing reads its content here.
 */
public class ParameterMailList {

}
