package xmlObjekte;

/**
 * Kunde eines Projekts, gelesen aus dem Element customer.
 */
public class XmlCompany {

	private String companyName;
	// Als Text, da die Kundennummer als Textzelle geschrieben wird
	private String number;


	public String getCompanyName() {
		return companyName;
	}


	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public String getNumber() {
		return number;
	}


	public void setNumber(String number) {
		this.number = number;
	}
}
