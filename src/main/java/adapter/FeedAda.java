package adapter;

/** Placeholder type of an unused field of FragmentFeed. */
public class FeedAda {
}
