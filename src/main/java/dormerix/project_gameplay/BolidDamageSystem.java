package dormerix.project_gameplay;

/**
 * Damage of four kart parts, each from 0 to 1 in steps of 0.25; the damage factor is their sum.
 */
public class BolidDamageSystem
{
	public static class BolidPart
	{
		public float damage = 0;

		public void addDamage()
		{
			damage = Math.min(1.0f, damage + 0.25f);
		}
	}

	private BolidPart front = new BolidPart();
	private BolidPart frontLeftWheel = new BolidPart();
	private BolidPart frontRightWheel = new BolidPart();
	private BolidPart backWheels = new BolidPart();

	public float getDamageFactor()
	{
		return front.damage + frontLeftWheel.damage + frontRightWheel.damage + backWheels.damage;
	}

	public BolidPart getFrontPart()
	{
		return front;
	}

	public BolidPart getFrontLeftWheelPart()
	{
		return frontLeftWheel;
	}

	public BolidPart getFrontRightWheelPart()
	{
		return frontRightWheel;
	}

	public BolidPart getLeftAndRightBackWheelPart()
	{
		return backWheels;
	}
}
