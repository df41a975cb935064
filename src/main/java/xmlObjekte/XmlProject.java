/*
 * Holds one project or order of the list, with every value handed in as text: the setters for the
 * seven amounts parse it into a double, while is_root stays raw text until getIsRoot compares it.
 * Project leaders, project clerks and order owners each collect [name, team] pairs in the order
 * they are added, and the getters return these lists themselves, not copies. Fields whose setter
 * is never called keep their defaults: null for texts and company, 0 for amounts, empty lists.
 */
package xmlObjekte;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ein Projekt oder eine Order der Projektliste, gelesen aus dem Element project.
 */
public class XmlProject {

	// Wert des Attributs is_root, null wenn es fehlt
	private String isRoot;
	private String nummer;
	private String name;
	// null, wenn das Projekt kein customer hat
	private XmlCompany company;

	// je Eintrag eine Liste [Name, Team]
	private final List<List<String>> nameTeamProjektleiter = new ArrayList<List<String>>();
	/**
	 * The three lists are final and handed out as they are, so changes through a returned list
	 * show up here too.
	 */
	private final List<List<String>> nameTeamProjektkaufmann = new ArrayList<List<String>>();
	private final List<List<String>> nameTeamOrderverantwortlicher = new ArrayList<List<String>>();

	// 0, wenn das Element fehlt
	private double effektiverPlan;
	private double geleistetErp;
	private double landedCost;
	private double totalCost;
	private double bruttoMarge;
	private double nettoMarge;
	private double revenuesPlan;


	/**
	 * Only the exact text "true" counts; null, "TRUE" or "1" all give false.
	 */
	public boolean getIsRoot() {
		return "true".equals(isRoot);
	}


	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}


	public String getNummer() {
		return nummer;
	}


	public void setNummer(String nummer) {
		this.nummer = nummer;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public XmlCompany getCompany() {
		return company;
	}


	public void setCompany(XmlCompany company) {
		this.company = company;
	}


	/**
	 * Arrays.asList makes a fixed-size pair, so set works on it but add or remove throws
	 * UnsupportedOperationException; duplicate pairs are kept.
	 */
	public void addNameProjektleiter(String name, String team) {
		nameTeamProjektleiter.add(Arrays.asList(name, team));
	}


	public List<List<String>> getNameTeamProjektleiter() {
		return nameTeamProjektleiter;
	}


	public void addNameProjektkaufmann(String name, String team) {
		nameTeamProjektkaufmann.add(Arrays.asList(name, team));
	}


	public List<List<String>> getNameTeamProjektkaufmann() {
		return nameTeamProjektkaufmann;
	}


	public void addNameOrderverantwortlicher(String name, String team) {
		nameTeamOrderverantwortlicher.add(Arrays.asList(name, team));
	}


	public List<List<String>> getNameTeamOrderverantwortlicher() {
		return nameTeamOrderverantwortlicher;
	}


	public double getEffektiverPlan() {
		return effektiverPlan;
	}


	/**
	 * Double.parseDouble trims surrounding whitespace, so " 100.5 " gives 100.5, but a decimal
	 * comma as in "100,5" or an empty text throws NumberFormatException and null throws
	 * NullPointerException.
	 */
	public void setEffektiverPlan(String effektiverPlan) {
		this.effektiverPlan = Double.parseDouble(effektiverPlan);
	}


	public double getGeleistetErp() {
		return geleistetErp;
	}


	public void setGeleistetErp(String geleistetErp) {
		// Same parsing rule as setEffektiverPlan, as for every amount below.
		this.geleistetErp = Double.parseDouble(geleistetErp);
	}


	public double getLandedCost() {
		return landedCost;
	}


	public void setLandedCost(String landedCost) {
		this.landedCost = Double.parseDouble(landedCost);
	}


	public double getTotalCost() {
		return totalCost;
	}


	public void setTotalCost(String totalCost) {
		this.totalCost = Double.parseDouble(totalCost);
	}


	public double getBruttoMarge() {
		return bruttoMarge;
	}


	public void setBruttoMarge(String bruttoMarge) {
		this.bruttoMarge = Double.parseDouble(bruttoMarge);
	}


	public double getNettoMarge() {
		return nettoMarge;
	}


	public void setNettoMarge(String nettoMarge) {
		this.nettoMarge = Double.parseDouble(nettoMarge);
	}


	public double getRevenuesPlan() {
		return revenuesPlan;
	}


	public void setRevenuesPlan(String revenuesPlan) {
		this.revenuesPlan = Double.parseDouble(revenuesPlan);
	}
}
