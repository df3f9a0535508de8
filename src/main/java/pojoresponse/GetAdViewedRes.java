package pojoresponse;

/** Answer of getAdViewed; nothing in it is read. */
public class GetAdViewedRes {
}
