package pojo;

/** Type of a list field of LocationAlertFragment that nothing fills. */
public class PojoLocation {
}
