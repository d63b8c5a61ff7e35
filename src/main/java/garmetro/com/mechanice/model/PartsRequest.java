/*
 * Holds parts-request values in private fields with no accessors or annotations, so only
 * reflection-based code reaches them.
 */
package garmetro.com.mechanice.model;

import java.util.List;

public class PartsRequest
{
	private String body;
	private String fieldPartConditions;
	private List<String> fieldAreas;
	private String fieldPartNumber;
	private String fieldPartCategories;
	private String vinNumber;
	private String fieldCar;
	private String fieldTags;
	private String fieldType;

}
